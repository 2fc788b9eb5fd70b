/*
 * Shows a vertical list of status messages fetched as JSON, in an order set by a sort key kept in
 * shared preferences. onCreate reads the saved key and sets up banner and interstitial ads. It
 * starts loading only when a network is connected and storage permission is held; otherwise the
 * retry panel, or a permission request answered in onRequestPermissionsResult, decides what
 * follows. Loading runs through getData's background task, which fetches the body, and then
 * showList, which parses sid/msg pairs into a dpimgadapter. The sort dialog saves a new key and
 * calls getData directly with it.
 */
package msg.attitudestatusgirls.DP;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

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
import org.json.JSONObject;

public class DPActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    String url;
    String jsonData;
    JSONArray jsonArray = null;
    ProgressBar progressBar;
    LinearLayout contentLayout, noInternetLayout;
    /**
     * Private store "MyPrefs"; its "sorting" key holds the values written by showSortDialog:
     * popularity, latest or oldest.
     */
    SharedPreferences prefs;
    /**
     * Obtained once in onCreate and reused by every save in showSortDialog.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Read only in onCreate; later sort choices are not copied here, so setupRecyclerView (used by
     * retry and by a permission grant) fetches in the order the activity started with.
     */
    String sortOrder;
    /**
     * Nine drawable resource ids, public and static, reachable without an activity instance.
     */
    public static int[] bgimages = {
            R.drawable.bgimg1,
            R.drawable.bgimg2,
            R.drawable.bgimg3,
            R.drawable.bgimg4,
            R.drawable.bgimg5,
            R.drawable.bgimg6,
            R.drawable.bgimg7,
            R.drawable.bgimg8,
            R.drawable.bgimg9
    };

    /**
     * Parallel to messages: index i of both lists comes from element i of the same response.
     */
    List<String> ids = new ArrayList<>();
    List<String> messages = new ArrayList<>();
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Attitude DP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Defaults to popularity when nothing has been saved.
        sortOrder = prefs.getString("sorting", "popularity");
        loadads();
        Toast.makeText(getApplicationContext(), "Tap on the image to change Background", Toast.LENGTH_SHORT).show();
        // loadJson overwrites url with its own address before every request, so this value is not
        // the one fetched.
        url = "http://statusfeed.example/android_o/allstatusv2.php?table=yattitude-status-girls&sorting=" + sortOrder;
        progressBar = findViewById(R.id.progress);
        contentLayout = findViewById(R.id.lllayout);
        noInternetLayout = findViewById(R.id.llayout_nointernet);
        recyclerView = findViewById(R.id.recyclerView);

        // Loading starts here only when a connected network and storage permission both exist. A
        // missing permission instead triggers the system request, and loading resumes from
        // onRequestPermissionsResult.
        if (!isInternetOn()) {
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Please Turn On The Internet", Toast.LENGTH_SHORT).show();
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            if (isStoragePermissionGranted()) {
                setupRecyclerView(recyclerView);
            } else {
                Toast.makeText(getApplicationContext(), "Please Provide Storage Permission For Saving Images", Toast.LENGTH_SHORT).show();

            }

        }

    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getData(recyclerView, sortOrder);


    }

    /**
     * sorting is captured by the task and appended to the query string unencoded; callers pass
     * popularity, latest or oldest.
     */
    private void getData(final RecyclerView recyclerView, final String sorting) {


        // getData creates a new task on each call, because an AsyncTask instance executes only
        // once.
        class GetDataJSON extends AsyncTask<String, Void, String> {

            private Exception exception;
            HttpURLConnection connection = null;

            @Override
            protected void onPreExecute() {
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

            protected String loadJson(String... params) {


                String responseString = null;
                try {

                    // Replaces the activity's url field on the background thread. The table name
                    // is fixed and only the sort key varies; for example, "latest" ends the query
                    // with sorting=latest.
                    url = "http://statusfeed.example/android_o/allstatus.php?table=yattitude-status-girls&sorting="+sorting;
                    Log.d("TAG", "url is " + url);

                    int cacheSize = 10 * 1024 * 1024; // 10 MiB

                    Cache cache = new Cache(getApplicationContext().getCacheDir(), cacheSize);

                    OkHttpClient client = new OkHttpClient.Builder()
                            .cache(cache)
                            .build();

                    // no-cache sends each request to the server despite the cache and the 7-day
                    // max-age, so when offline the call fails and null is returned.
                    CacheControl cacheControl = new CacheControl.Builder().maxAge(7, TimeUnit.DAYS).noCache().build();

                    Response httpresponse = client.newCall(
                            new Request.Builder()
                                    .cacheControl(cacheControl)
                                    .url(url)
                                    .build()).execute();
                    // Any HTTP status is accepted; a non-JSON body reaches the retry panel only
                    // through showList's JSONException.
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
             * null shows the retry panel, and a non-empty body goes to showList. An empty string
             * only swaps the spinner for the list and changes nothing else.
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
     * Each array element must be an object with "sid" and "msg". If one is missing, or the body is
     * no JSON array, parsing stops, the list keeps its previous adapter and the retry panel shows.
     */
    private void showList(RecyclerView recyclerView) {

        try {
            jsonArray = new JSONArray(jsonData);
            Log.d("TAG", "JSON array created");
            ids.clear();
            messages.clear();

            // Example: [{"sid":"7","msg":"Hi"}] gives ids ["7"] and messages ["Hi"], which makes
            // one row.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJSONObject = jsonArray.getJSONObject(i);

                ids.add(mJSONObject.getString("sid"));
                messages.add(mJSONObject.getString("msg"));

            }

            // A new adapter replaces the previous one on each successful parse.
            dpimgadapter adapter = new dpimgadapter(getApplicationContext(), ids, messages);
            recyclerView.setAdapter(adapter);

            Log.d("TAG", "Before ladapter");

        } catch (JSONException e) {
            e.printStackTrace();
            contentLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

    }


    public void retry_click(View view) {


        // Reloads with the sortOrder field and skips the storage permission check that onCreate
        // applies.
        if (isInternetOn()) {
            contentLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            setupRecyclerView(recyclerView);
        } else
            Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onResume() {
        super.onResume();


    }

    public boolean isInternetOn() {


        // True only when a default network exists and reports connected; getActiveNetworkInfo
        // returns null when there is no network.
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

    public boolean isStoragePermissionGranted() {
        // A false result means the system request has been started, and loading must wait for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues", "Permission is granted");
                return true;
            } else {

                Log.v("ContentValues", "Permission is revoked");
                // Request code 1; onRequestPermissionsResult does not check it.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("ContentValues", "Permission is granted");
            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        // Only the first result is inspected. An empty grantResults, which the platform delivers
        // when the request is interrupted, falls into the denial branch.
        if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            Log.v("ContentValues","Permission: "+permissions[0]+ "was "+grantResults[0]);
            //resume tasks needing this permission
            setupRecyclerView(recyclerView);
        }else {
            Toast.makeText(getApplicationContext(), "Please Provide Storage Permission", Toast.LENGTH_SHORT).show();
            // A denial leaves the screen, because onCreate loads nothing without the permission.
            onBackPressed();
        }
    }

    private void loadads() {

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

        // The unit id comes from a string resource. After each close a fresh ad is requested, so
        // one stays loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.editor_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Loads the first interstitial immediately.
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sortmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only the sort item is handled here; any other id falls through to the default handling.
        if (id != R.id.action_sort) {
            return super.onOptionsItemSelected(item);
        }
        showSortDialog();
        return true;
    }

    void showSortDialog() {
        final CharSequence[] options = {"Popularity", "Latest", "Oldest"};
        int selected = 0;
        // Empty default: with no saved key none of the comparisons match, so the preselected
        // option stays 0, Popularity, which matches onCreate's default.
        String sortby = prefs.getString("sorting", "");
        if (sortby.equals("popularity"))
            selected = 0;
        else if (sortby.equals("latest")) {
            selected = 1;
        } else if (sortby.equals("oldest")) {
            selected = 2;
        }
        // arrange the list of options
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Sort Videos By:");
        builder.setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                // == compares references and matches only because the array entries and these
                // literals are the same interned string constants. Changing one spelling without
                // the other skips the save but still fetches.
                if (options[item] == "Popularity") {
                    prefsEditor.putString("sorting", "popularity");
                    prefsEditor.commit();
                    Toast.makeText(getApplicationContext(), "Sorting by Popularity", Toast.LENGTH_SHORT).show();
                } else if (options[item] == "Latest") {
                    prefsEditor.putString("sorting", "latest");
                    prefsEditor.commit();
                    Toast.makeText(getApplicationContext(), "Sorting by Latest Status", Toast.LENGTH_SHORT).show();
                } else if (options[item] == "Oldest") {
                    prefsEditor.putString("sorting", "oldest");
                    prefsEditor.commit();
                    Toast.makeText(getApplicationContext(), "Sorting by Oldest Status", Toast.LENGTH_SHORT).show();
                }


                dialog.dismiss();

                // Lower-casing the label yields the saved key, so the fetch matches what was
                // stored; for example, index 1 "Latest" becomes "latest".
                getData(recyclerView, options[item].toString().toLowerCase());

            }

        });
        AlertDialog alert = builder.create();
        alert.show();

    }


}
