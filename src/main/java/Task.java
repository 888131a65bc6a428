/**
 * Work a screen is busy with: while its pendingTask is set, the canvas holds keys back.
 */
public interface Task {
}
