import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Only the title reaches Form. commandAction and dismiss have empty bodies.
 */
public class MessageForm extends Form implements CommandListener {
    static boolean dismissed=false;
    public MessageForm(String title, Displayable next) {
        super(title);
    }

    public void commandAction(Command c, Displayable d) {
    }

    public static void dismiss(Displayable saveState) {
    }
}
