// Stand-in for the support library's AppCompatActivity, which cannot be had here (Google's Maven
// is not reachable). It is a plain Activity; the app uses nothing beyond that.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
