package compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editor activities: an AppCompat activity, so panels have fragments and the themes of AppCompat.
 */
public class BaseActivity extends AppCompatActivity {
}
