package msg.attitudestatusgirls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.content.res.FontResourcesParserCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import feed.FeedServer;
import fontprovider.FontProvider;

/**
 * The start: runs the app as Android would, with Robolectric as host, and prints the launcher's
 * screen (mvn -q test -Dtest=Launch). The tests do the same host setup through host() and launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Static, so one server serves every test in the JVM.
     */
    static HttpServer feed;

    /**
     * The host's part: the manifest's content provider, the font provider of Google Play services
     * (its stand-in, in a package signed as the app's certs array expects), and the feed stand-in
     * behind the JVM's http proxy settings.
     */
    public static void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This authority is the one the manifest gives Picasso's provider, which Picasso.get()
        // needs before it can load.
        Robolectric.setupContentProvider(PicassoProvider.class, "msg.attitudestatusgirls.com.squareup.picasso");

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        provider.packageName = gms.packageName;
        provider.name = FontProvider.class.getName();
        provider.applicationInfo = gms.applicationInfo;
        gms.providers = new ProviderInfo[]{provider};
        // The certificate comes from the app's own certs array, so the font request's signature
        // check passes.
        byte[] cert = FontResourcesParserCompat.readCerts(app.getResources(), R.array.com_google_android_gms_fonts_certs).get(0).get(0);
        gms.signatures = new Signature[]{new Signature(cert)};
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The provider is created with the same ProviderInfo, so the font authority resolves to
        // it.
        Robolectric.buildContentProvider(FontProvider.class).create(provider);

        // The server starts only once. Later calls reset the proxy settings, because a test may
        // have changed them.
        if (feed == null) {
            feed = FeedServer.start();
        }
        // As the http proxy, the feed server answers every plain http request the app makes.
        System.setProperty("http.proxyHost", feed.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
    }

    /** Launches the activity of the manifest's MAIN/LAUNCHER intent and lets its work finish. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so these tests follow any change of
        // launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling lets work posted during startup finish before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper, and the work it waits on, until done holds; ten seconds at most. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, which is 10 s. A timeout returns quietly and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // idleFor only advances the looper clock. The sleep gives background threads real
            // time.
            Thread.sleep(20);
        }
    }

    /** The texts shown on the screen, one a line. */
    static String texts(View view) {
        // Hidden views and everything under them add nothing.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        String texts = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts += texts(((ViewGroup) view).getChildAt(i));
        return texts;
    }

    @Test
    public void start() throws Exception {
        host();
        System.out.print(texts(launch().getWindow().getDecorView()));
    }
}
