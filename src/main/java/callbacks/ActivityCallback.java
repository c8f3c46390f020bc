package callbacks;

/** Marks a holder that dialog handlers reach an activity through. */
public interface ActivityCallback {
}
