/*
 * An activity with no code of its own; every behaviour comes from AppCompatActivity.
 */
package velvenor.banestes_free;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
