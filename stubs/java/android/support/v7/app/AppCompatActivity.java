// Stand-in for the support library (not served by the registries here): the framework's Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    /** Sets the toolbar as this activity's action bar; the theme must have none of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
