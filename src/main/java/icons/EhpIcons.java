package icons;

/**
 * Icons
 */
public class EhpIcons {

}
