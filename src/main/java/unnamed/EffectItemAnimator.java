package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the effect and theme lists: the default add, remove, move and change animations.
 */
public class EffectItemAnimator extends DefaultItemAnimator {
}
