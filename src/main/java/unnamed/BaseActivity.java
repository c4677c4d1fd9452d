package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens: an AppCompatActivity, so each can set its Toolbar as action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
