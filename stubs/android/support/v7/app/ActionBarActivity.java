// Stand-in for the support library's ActionBarActivity: hands on to the framework Activity.
package android.support.v7.app;

public class ActionBarActivity extends android.app.Activity {
}
