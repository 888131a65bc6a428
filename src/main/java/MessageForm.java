import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The message box: showMessage shows a text, and the form's command returns to next. dismiss has
 * an empty body.
 */
public class MessageForm extends Form implements CommandListener {
    static boolean dismissed=false;
    private final Displayable next;

    public MessageForm(String title, Displayable next) {
        super(title);
        this.next = next;
        addCommand(new Command(AppState.getString(33), Command.OK, 0));
        setCommandListener(this);
    }

    public void showMessage(String text) {
        deleteAll();
        append(text);
        WorldMate.show(this);
    }

    public void commandAction(Command c, Displayable d) {
        WorldMate.show(next);
    }

    public static void dismiss(Displayable saveState) {
    }
}
