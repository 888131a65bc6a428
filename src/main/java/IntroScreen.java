import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The introduction of the first start: strings 1 to 4 of the current language. A key or its
 * command ends it: it is marked shown, saved, and the main screen comes back.
 */
public class IntroScreen extends Canvas implements CommandListener {
    private static final int FIRST_LINE = 1;
    private static final int LAST_LINE = 4;

    public void start() {
        addCommand(new Command(AppState.getString(33), Command.OK, 0));
        setCommandListener(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.setFont(Component.defaultFont);
        int lineHeight = Component.defaultFont.getHeight() + 2;
        for (int id = FIRST_LINE; id <= LAST_LINE; id++) {
            g.drawString(AppState.getString(id), 4, 4 + (id - FIRST_LINE) * lineHeight,
                         Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void keyPressed(int keyCode) {
        end();
    }

    public void commandAction(Command c, Displayable d) {
        end();
    }

    private void end() {
        AppState.instance.introShown = true;
        AppState.instance.save();
        WorldMate.showScreen(MainCanvas.mainScreen);
    }
}
