/**
 * A component shown on top of the screen that owns it, such as a Dialog.
 */
public abstract class Screen extends Component {
    protected BaseScreen owner;

    public Screen(MainCanvas canvas) {
        super(canvas);
    }

    public void setOwner(BaseScreen owner) {
        this.owner = owner;
    }
}
