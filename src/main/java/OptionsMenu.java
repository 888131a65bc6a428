/*
 * Builds a two-level settings menu on the MIDP lcdui List screens. show opens a main list whose
 * labels come from settings texts, and choosing a row opens a sub-list of choices for that
 * setting. commandAction handles both screens: it writes the chosen value back into Util.settings
 * and returns to the main list. Leaving the main list saves the settings if anything was chosen
 * and goes back to the caller's screen. A language choice instead updates LanguageState, notifies
 * the canvas and jumps straight to the screen given to the constructor.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Both lists share one listener, so commandAction tells them apart by comparing the Displayable
 * with activeList.
 */
public class OptionsMenu implements CommandListener
{
    /**
     * The main menu's selected index is used directly as the mode, so these values must follow the
     * order of the labels loaded in the constructor.
     */
    private static final int MODE_ZERO      = 0;
    private static final int MODE_ONE       = 1;
    private static final int MODE_TWO       = 2;
	private static final int MODE_THREE     = 3;
	private static final int MODE_LANGUAGE  = 4;
 	private String[] labels  = null;
	private List mainMenu;
	private List activeList;
	private int mode;

	/**
	 * Set by any confirmed choice in a sub-list, so settings are saved only when something was
	 * picked.
	 */
	private boolean changed;

	private final Command selectCommand;
	private final Command backCommand;
	private final Command exitCommand;

	/**
	 * The screen that was showing when show was called; the main menu's exit command returns here.
	 */
	private Displayable previousScreen;
	/**
	 * The screen given to the constructor; only the language branch returns here, skipping the
	 * main menu.
	 */
	private Displayable returnScreen;


	public OptionsMenu(Displayable screen)
	{
		labels  = Util.settings.getTexts(106,(106+3),true);
		selectCommand = new Command(Util.text(33),Command.OK,0);
		backCommand = new Command(Util.text(36),Command.BACK,1);
		exitCommand = new Command(Util.text(36),Command.BACK,1);
		returnScreen = screen;
	}

	public void show(Displayable current)
	{
		previousScreen = current;
		// Reset on each show so a later visit saves only if that visit made a choice.
		changed = false;
		mainMenu = new List(Util.text(17),Choice.IMPLICIT,labels,null);
		mainMenu.addCommand(selectCommand);
		mainMenu.setSelectCommand(selectCommand);
		mainMenu.addCommand(exitCommand);
		mainMenu.setCommandListener(this);
		WorldMate.show(mainMenu);
	}

	private synchronized void showList(int optionMode)
	{
		int current;

		String[] strings = null;
		
		// Stored so commandAction knows which setting the confirmed index belongs to.
		mode = optionMode;

		current = 0;

		switch(mode)
		{
        	case MODE_ZERO:
				strings = Util.settings.getTexts(18,20+2,false);
				current = Util.settings.getOptionZero();
				break;
        
        	case MODE_ONE:
				strings = Util.settings.getTexts(23,23+4,false);
				current = Util.settings.getOptionOne();
				break;

        	case MODE_TWO:
				strings = Util.settings.getTexts(49,49+1,false);
				// The boolean option maps to row 1 for true and row 0 for false; commandAction
				// maps it back the same way.
				current = Util.settings.isOptionTwo() ? 1 : 0;
				break;

			case MODE_THREE:
				strings = Util.settings.getTexts(99,99+2,false);
				current = Util.settings.getOptionThree();
				break;

			case MODE_LANGUAGE:
				strings = new String[LanguageState.current.count()];
				strings[0] = "English";
				strings[1] = "Deutsch";
				strings[2] = "Espa\u00f1ol";
				strings[3] = "Fran\u00e7ais ";
				strings[4] = "Italiano ";
				break;
		}

		activeList = new List(labels[mode],Choice.IMPLICIT,strings,null);

		// The language row is preselected from LanguageState, and every other mode from the value
		// read in the switch.
		if (mode == MODE_LANGUAGE) activeList.setSelectedIndex(LanguageState.current.index,true);
		else activeList.setSelectedIndex(current,true);

		activeList.addCommand(selectCommand);
		activeList.setSelectCommand(selectCommand);
		activeList.addCommand(backCommand);
		activeList.setCommandListener(this);
		WorldMate.show(activeList);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (activeList == d)
		{
			// Any other command on a sub-list, such as back, skips the switch and just returns to
			// the main menu.
			if (c == selectCommand || c == List.SELECT_COMMAND)
			{
				changed = true;
				switch (mode)
				{
					case MODE_ZERO:
                    	Util.settings.setOptionZero(activeList.getSelectedIndex());
						break;
					case MODE_ONE:
                    	Util.settings.setOptionOne(activeList.getSelectedIndex());
						break;
					case MODE_TWO:
                    	Util.settings.setOptionTwo(activeList.getSelectedIndex() == 1);
						break;
					case MODE_THREE:
                    	Util.settings.setOptionThree(activeList.getSelectedIndex());
						break;
					case MODE_LANGUAGE:
                    {
						int at = activeList.getSelectedIndex();
						// The language state and the canvas are touched only when the index really
						// changes.
						if (LanguageState.current.index != at)
						{
							LanguageState.current.index = at;
							LanguageState.current.changed = true;
							LanguageState.current.refresh = true;
							WorldMate.getCanvas().keyPressed(MainCanvas.LANGUAGE_CHANGED);
						}
						WorldMate.show(returnScreen);
						return;
					}
				}
			} 
			// The row for the mode just edited is reselected, so the user lands back on the same
			// entry.
			mainMenu.setSelectedIndex(mode,true);
			WorldMate.show(mainMenu);
		} else {
			if (c == List.SELECT_COMMAND || c == selectCommand)
			{
				showList(mainMenu.getSelectedIndex());
			} else {
                                        // any other command goes back
				if (changed) Util.settings.save();
                WorldMate.show(previousScreen);
			}
		}
	}
}
