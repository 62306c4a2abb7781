package valnonix.common;

/**
 * Constants for information pass from Activity to Activity
 */
public class BundleExtraKey {

}
