package animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the animated lists.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
