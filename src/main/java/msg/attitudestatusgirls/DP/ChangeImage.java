/*
 * Shows a two-column grid of images whose list is downloaded as a JSON array, and forwards the
 * "msg" text from the starting Intent to the grid's adapter. onCreate wires the toolbar and banner
 * ad, stores the request URL and views, and then setupRecyclerView starts getData. getData runs a
 * background task: onPreExecute shows the spinner, loadJson fetches the body off the main thread,
 * and onPostExecute passes it to showResult. showResult either shows the retry panel or stores the
 * body in jsonData, and showList then parses it into items and a changeimageadapter. retry_click
 * repeats the same chain.
 */
package msg.attitudestatusgirls.DP;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import msg.attitudestatusgirls.R;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangeImage extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Set once in onCreate and read by loadJson on the background thread.
     */
    String url;
    String jsonData;
    ProgressBar progressBar;
    LinearLayout contentLayout, noInternetLayout;
    JSONArray jsonArray = null;
    /**
     * Grid items, one string per array element; showList clears it before every refill, so a retry
     * does not append duplicates.
     */
    List<String> items = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    List<String> thumbnails = new ArrayList<>();
    List<String> descriptions = new ArrayList<>();
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Background");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadads();
        // Null when the starting Intent has no "msg" extra; it is passed unchanged to the adapter.
        message = getIntent().getStringExtra("msg");
        url = "http://statusfeed.example/android_o/getdp.php?folder=asgirls";
        progressBar = findViewById(R.id.progress);
        contentLayout = findViewById(R.id.lllayout);
        noInternetLayout = findViewById(R.id.llayout_nointernet);
        recyclerView = findViewById(R.id.recyclerView_facebook);
        // The first load starts without a connectivity check; a failed request ends in
        // showResult's retry panel.
        setupRecyclerView(recyclerView);

    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns: a body with five elements fills rows of 2, 2 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        getData(recyclerView);
    }

    private void getData(final RecyclerView recyclerView) {


        // Local class that captures recyclerView; getData creates a new instance for each load,
        // because an AsyncTask can be executed only once.
        class GetDataJSON extends AsyncTask<String, Void, String> {

            private Exception exception;
            HttpURLConnection connection = null;

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the fetch, hiding both the list and the retry
                // panel while the spinner shows.
                noInternetLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            protected String doInBackground(String... params) {
                return loadJson(params);
            }

            @Override
            protected void onPostExecute(String result) {
                showResult(result);
            }

            /**
             * Runs on the background thread; params is empty because execute() passes none.
             * Returns the whole body as a string, or null on any I/O failure.
             */
            protected String loadJson(String... params) {


                String responseString = null;
                try {

                    // 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache in the app cache
                    // directory.
                    int cacheSize = 10 * 1024 * 1024; // 10 MiB

                    Cache cache = new Cache(getApplicationContext().getCacheDir(), cacheSize);

                    OkHttpClient client = new OkHttpClient.Builder()
                            .cache(cache)
                            .build();

                    // no-cache makes OkHttp send the request to the server rather than use a
                    // stored copy, so the 15-day max-age never lets a cached body be returned
                    // offline; without a network the call throws and the result stays null.
                    CacheControl cacheControl = new CacheControl.Builder().maxAge(15, TimeUnit.DAYS).noCache().build();

                    Response httpresponse = client.newCall(
                            new Request.Builder()
                                    .cacheControl(cacheControl)
                                    .url(url)
                                    .build()).execute();
                    // The HTTP status is not inspected: any body, including an error page, is
                    // returned here, and only a JSONException in showList routes it to the retry
                    // panel.
                    responseString = httpresponse.body().string();
                    cache.close();


                } catch (final UnknownHostException ex) {
                    Log.d("TAG", "Unknown Host ex " + ex.getMessage());
                } catch (MalformedURLException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);

                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);

                } finally {
                    if (connection != null) {
                        try {
                            connection.disconnect();
                        } catch (Exception ex) {
                            Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }


                return responseString;

            }

            /**
             * Main-thread outcome: null shows the retry panel, and a non-empty body is stored in
             * jsonData and parsed by showList. An empty string only swaps the spinner for the list
             * and leaves the panels as they were.
             */
            protected void showResult(String result) {
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (result == null) {
                    contentLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);

                } else {

                    if (result != null && result.length() > 0) {
                        noInternetLayout.setVisibility(View.GONE);

                        contentLayout.setVisibility(View.VISIBLE);
                        jsonData = result;


                        showList(recyclerView);


                    }
                }
            }

        }

        new GetDataJSON().execute();
    }


    /**
     * Expects jsonData to be a JSON array; each element is turned into its string form and becomes
     * one grid item. Anything else shows the retry panel.
     */
    private void showList(RecyclerView recyclerView) {

        try {
            jsonArray = new JSONArray(jsonData);
            Log.d("TAG", "JSON array created");
            items.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                // For ["a.jpg",{"k":1}] this adds "a.jpg" and the object's JSON text {"k":1}.
                items.add(jsonArray.get(i).toString());


            }


            // A fresh adapter is set on every successful parse, replacing the previous one.
            changeimageadapter adapter = new changeimageadapter(getApplicationContext(), items,message);
            recyclerView.setAdapter(adapter);

            Log.d("TAG", "Before ladapter");

        } catch (JSONException e) {
            e.printStackTrace();
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }


    public void retry_click(View view) {


        // Reloads only when a connected network exists; the visibility changes match onPreExecute,
        // so the spinner appears at once.
        if (isInternetOn()) {
            noInternetLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            setupRecyclerView(recyclerView);
        } else
            Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True only when a default network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no network.
     */
    public boolean isInternetOn() {


        ConnectivityManager connec = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {

            return true;

        } else {
            return false;
        }


    }


    @Override
    public void onPause() {
        super.onPause();

    }

    private void loadads() {

        // loadAd is asynchronous, so the listener attached after it still receives onAdLoaded,
        // which makes the banner visible.
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


}
