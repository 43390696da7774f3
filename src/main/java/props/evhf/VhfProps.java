package props.evhf;

/**
 * Anchors the settings files of this package on the classpath.
 */
public class VhfProps {

}
