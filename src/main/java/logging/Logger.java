package logging;

/** One of the parts a SyncService is built from. */
public class Logger {
}
