package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' common base: an AppCompat activity (toolbar as action bar, support fragments).
 */
public class BaseActivity extends AppCompatActivity {
}
