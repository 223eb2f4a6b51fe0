/*
 * Drives the two windows, ATMSystemGUI and ATMSystemNewGUI, through their menu items on the event
 * thread. It checks the messages area, the number of visible ATMS frames, the saved file and, for
 * the new window, the kept atms_2 result. Each test finds its window by the handler class behind
 * Proving > Start, then sets fields such as fc and logicRules directly.
 */
package velberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Proving > Start and File > Save in both windows, started by their main; needs a display.
 */
public class ProvingTest
{

	/**
	 * Starts a window by its main and returns its Proving > Start item, whose listener is the
	 * window's handler object.
	 */
	private static JMenuItem startItem(Class<?> gui) throws Exception
	{
		gui.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		// Waiting for an empty task lets everything queued on the event thread before it, such as
		// the window built by main, run first.
		SwingUtilities.invokeAndWait(() -> {});
		for (Frame frame : Frame.getFrames())
		{
			if (frame instanceof JFrame && frame.isVisible() && ((JFrame) frame).getJMenuBar() != null)
			{
				JMenuItem start = ((JFrame) frame).getJMenuBar().getMenu(1).getItem(0);
				// The listener's class tells the two windows apart, since both have the same menu
				// layout.
				if (gui.isInstance(start.getActionListeners()[0]))
					return start;
			}
		}
		throw new AssertionError("no window of " + gui);
	}

	private static int treeViews()
	{
		int count = 0;
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible() && "ATMS".equals(frame.getTitle()))
				count++;
		return count;
	}

	private static void click(JMenuItem item) throws Exception
	{
		// Running the click on the event thread and waiting for it means the handler has finished
		// before the assertions read its results.
		SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/**
	 * A chooser on which the user picks the given file and approves.
	 */
	private static JFileChooser choosing(File file)
	{
		return new JFileChooser()
		{
			@Override
			public int showSaveDialog(Component parent)
			{
				// No dialog appears: the file is selected and approval is returned at once, so the
				// save handler carries on as if a user had picked it.
				setSelectedFile(file);
				return APPROVE_OPTION;
			}
		};
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void saveInBothWindowsTellsOfAFailedWrite() throws Exception
	{
		ATMSystemGUI gui = (ATMSystemGUI) startItem(ATMSystemGUI.class).getActionListeners()[0];
		ATMSystemNewGUI newGui = (ATMSystemNewGUI) startItem(ATMSystemNewGUI.class).getActionListeners()[0];
		File saved = folder.newFile("theory.txt");
		// Writes to /dev/full fail on Linux, which triggers the failed-write message.
		File full = new File("/dev/full");

		gui.logicRules.setText("A -> a.");
		gui.fc = choosing(saved);
		click(gui.frame.getJMenuBar().getMenu(0).getItem(3));
		assertEquals("A -> a.", Files.readString(saved.toPath()));
		gui.fc = choosing(full);
		click(gui.frame.getJMenuBar().getMenu(0).getItem(3));
		// The first save's success message and then the failure message end the messages area.
		assertTrue(gui.messages.getText().endsWith("Theory content saved to file " + saved + "\nCould not save to file /dev/full\n"));

		newGui.logicRules.setText("B -> b.");
		newGui.fc = choosing(saved);
		click(newGui.frame.getJMenuBar().getMenu(0).getItem(3));
		assertEquals("B -> b.", Files.readString(saved.toPath()));
		newGui.fc = choosing(full);
		click(newGui.frame.getJMenuBar().getMenu(0).getItem(3));
		assertTrue(newGui.messages.getText().endsWith("Theory content saved to file " + saved + "\nCould not save to file /dev/full\n"));
	}

	@Test
	public void startInTheMainWindow() throws Exception
	{
		JMenuItem start = startItem(ATMSystemGUI.class);
		ATMSystemGUI gui = (ATMSystemGUI) start.getActionListeners()[0];

		// The count is taken first, so frames left over from other tests do not affect the
		// comparison.
		int before = treeViews();
		gui.logicRules.setText("a, b -> false. A -> a. B -> b.");
		click(start);
		assertTrue(gui.messages.getText().matches("(?s).*Proving finished \\(\\d+ ms\\)\n"));
		assertEquals(before + 1, treeViews());

		gui.logicRules.setText("a -> b c.");
		click(start);
		assertTrue(gui.messages.getText().endsWith("Error occured while parsing\n\".\" expected but identifier(c) found\n"));
		// After the parse error, the rules area selects " c": the found token together with the
		// blank before it.
		assertEquals(" c", gui.logicRules.getSelectedText());
		// A failed parse opens no new tree view.
		assertEquals(before + 1, treeViews());
	}

	@Test
	public void startInTheNewWindowKeepsTheResult() throws Exception
	{
		JMenuItem start = startItem(ATMSystemNewGUI.class);
		ATMSystemNewGUI gui = (ATMSystemNewGUI) start.getActionListeners()[0];

		int before = treeViews();
		gui.logicRules.setText("A -> a. a -> false.");
		click(start);
		assertTrue(gui.messages.getText().matches("(?s).*Proving finished \\(\\d+ ms\\)\n"));
		assertNotNull(gui.atms_2);
		// With A -> a and a -> false, the nogood's only environment is {A}.
		assertEquals("[[A]]", gui.atms_2.atms_2.nogood().label().toSet().toString());
		assertEquals(before + 1, treeViews());

		gui.logicRules.setText("a, 1 -> b.");
		click(start);
		assertTrue(gui.messages.getText().contains("Error occured while parsing\nidentifier or false expected but integer(1) found\n"));
		assertEquals(before + 1, treeViews());
	}
}
