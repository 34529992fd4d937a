package seekbar;

/**
 * Told the selected range of a range seek bar.
 */
public interface RangeChangeListener {

    void onValuesChanged(Number min, Number max);
}
