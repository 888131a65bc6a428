import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * The bar over the page: the time on the left, the entry's position on the right. While it is
 * started, its timer asks the listener to repaint every second, and the repaint brings the time
 * through onUpdate. pause holds the requests back until the next start; stop ends the timer and
 * close lets go of the listener.
 */
public class InfoBar extends TimerTask {
    private static final int WIDTH = 168;

    private int x, y;
    private String time = "";
    private Timer timer;
    private boolean paused = true;
    private PageListScreen listener;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setListener(PageListScreen listener) {
        this.listener = listener;
    }

    public void start() {
        paused = false;
        if (timer == null) {
            timer = new Timer();
            timer.schedule(this, 0, 1000);
        }
    }

    public void run() {
        PageListScreen l = listener;
        if (!paused && l != null) {
            l.repaintLater();
        }
    }

    public void pause() {
        paused = true;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void close() {
        listener = null;
    }

    /**
     * Takes the time from eventCode; true when the hours and minutes shown change.
     */
    public boolean onUpdate(Object sender, long eventCode, int param) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(eventCode));
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        String shown = (h < 10 ? "0" : "") + h + (m < 10 ? ":0" : ":") + m;
        boolean changed = !shown.equals(time);
        time = shown;
        return changed;
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.setFont(Component.defaultFont);
        g.drawString(time, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the position of entry index page, counted from 1, such as "3/8".
     */
    public void paint(Graphics g, int page) {
        g.setColor(0);
        g.drawString((page + 1) + "/" + AppState.instance.getChannels().size(), x + WIDTH, y,
                     Graphics.TOP | Graphics.RIGHT);
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return Component.defaultFont.getHeight() + 1;
    }
}
