import javax.microedition.lcdui.Displayable;

/**
 * A screen opened from another one: cancelling its dialog returns to parent.
 */
public abstract class ChildScreen extends BaseScreen {
    public Displayable parent;

    public ChildScreen(MainCanvas canvas) {
        super(canvas);
    }
}
