package load;

/**
 * The options a load is made with; loaders that need none ignore it.
 */
public class PhotoActor {
}
