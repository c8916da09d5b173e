/*
 * Drives the running application's Swing window end to end. start launches it once through main
 * and dismisses the about box. Each test then clicks buttons and types into fields found by
 * component name, and reads back label, field or button text. All lookups go through shown, which
 * polls the showing windows and their menus. Changes to components run on the event thread through
 * invokeAndWait or invokeLater. Every test shares the one window, so tests that compute first
 * choose an option and enter their own values.
 */
package telmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program as main does and drives its real window by the names that initComponents
 * sets. It opens windows, so it needs a display (xvfb-run -a on a machine without one).
 */
public class TelmeNexViewTest {

    /**
     * Names of the five input fields, in the order that enter fills them from its values.
     */
    private static final String[] FIELDS = {"jTFGL", "jTFGLT", "jTFGLE", "jTFCM", "jTFCME"};

    @BeforeClass
    public static void start() throws Exception {
        TelmeNexApp.main(new String[0]);
        click("closeButton"); // the about box shown at every start
        assertFalse(shown("jBCalcular").isEnabled()); // until an option is chosen
    }

    @Test
    public void startShowsTheMainWindowAndItsMenus() throws Exception {
        assertEquals("TelmeNex", ((JFrame) SwingUtilities.getWindowAncestor(shown("mainPanel"))).getTitle());
        for (String name : FIELDS) {
            shown(name);
        }
        assertFalse(text("jRB3").isEmpty());
        // The four menu texts are joined with spaces so that one comparison checks them all; find
        // descends into each JMenu's popup to reach the items.
        assertEquals("Archivo Salir Ayuda Acerca de...",
                text("fileMenu") + " " + text("exitMenuItem") + " " + text("helpMenu") + " " + text("aboutMenuItem"));
    }

    @Test
    public void optionClearsFieldsAndResultAndSetsItsLabels() throws Exception {
        // A first computation fills the fields and both result labels, so the loop can show that
        // choosing an option clears them.
        calcular("jRB1", "3", "4", "12", "10", "2");
        String[][] labels = {{"jRB2", "las filas"}, {"jRB3", "las columnas"}, {"jRB1", "los bloques"}};
        for (String[] option : labels) {
            click(option[0]);
            assertEquals("Grados de libertad de " + option[1], text("jLGL"));
            assertEquals("Cuadrado medio de " + option[1], text("jLCM"));
            // The joined text is empty only if each of the four parts is empty.
            assertEquals("", text("jTFGL") + text("jTFCME") + text("jLResultado") + text("jLRecomendacion"));
            assertTrue(shown("jBCalcular").isEnabled());
        }
    }

    @Test
    public void blocksRecommendDcaOnlyUnder100() throws Exception {
        assertEquals("159.07895 % Se recomienda utilizar el método DBA", calcular("jRB1", "3", "4", "12", "10", "2"));
        // This case lands exactly on 100.0 and still recommends DBA, so for blocks only a value
        // below 100 picks DCA.
        assertEquals("100.0 % Se recomienda utilizar el método DBA", calcular("jRB1", "0", "4", "12", "7", "2"));
        assertEquals("89.802635 % Se recomienda utilizar el método DCA", calcular("jRB1", "3", "4", "12", "1", "2"));
    }

    @Test
    public void rowsAndColumnsRecommendDbaOnlyUnder100() throws Exception {
        // With the same values as the first block case, rows give the same 159.07895, so the
        // option changes the recommendation but not the number.
        assertEquals("159.07895 % Se recomienda utilizar el método DCL", calcular("jRB2", "3", "4", "12", "10", "2"));
        assertEquals("89.802635 % Se recomienda utilizar el método DBA", calcular("jRB3", "3", "4", "12", "1", "2"));
    }

    @Test
    public void badFieldsAreListedByLabelAndNothingIsComputed() throws Exception {
        click("jRB1");
        // The empty first field and the non-numeric last one are the two the dialog is expected to
        // list.
        enter("", "4", "12", "10", "x");
        AbstractButton calcular = shown("jBCalcular");
        // invokeLater rather than invokeAndWait, because the click opens a modal dialog and
        // waiting for it would stall this thread before it could find and close the dialog.
        SwingUtilities.invokeLater(calcular::doClick);
        JDialog error = shown(w -> w instanceof JDialog
                && "Error en los siguientes valores".equals(((JDialog) w).getTitle()) ? (JDialog) w : null);
        Object message = ((JOptionPane) error.getContentPane().getComponent(0)).getMessage();
        // The dialog is disposed before the assertions, so a failing assertion does not leave a
        // modal dialog open for the later tests.
        SwingUtilities.invokeAndWait(error::dispose);
        assertEquals("Grados de libertad de los bloques\nCuadrado medio del error", message);
        // Choosing jRB1 cleared jLResultado, so its still being empty shows that nothing was
        // computed.
        assertEquals("", text("jLResultado"));
    }

    @Test
    public void aboutMenuItemOpensTheAboutBoxAndCerrarClosesIt() throws Exception {
        AbstractButton about = shown("aboutMenuItem");
        // invokeLater, so this thread goes on to poll for the about box instead of waiting on the
        // click.
        SwingUtilities.invokeLater(about::doClick);
        assertEquals("TelmeNex", text("appTitleLabel"));
        Component close = click("closeButton");
        assertFalse(close.isShowing());
    }

    @Test
    public void startupMakesTheViewTheApplicationsMainView() {
        assertTrue(TelmeNexApp.getApplication().getMainView() instanceof TelmeNexView);
    }

    /**
     * Returns the result and the recommendation joined by one space, the form the tests compare
     * against.
     */
    private static String calcular(String option, String... values) throws Exception {
        click(option);
        enter(values);
        click("jBCalcular");
        return text("jLResultado") + " " + text("jLRecomendacion");
    }

    /**
     * Each setText waits on the event thread, so every field holds its value before the next
     * click; values needs at least five entries.
     */
    private static void enter(String... values) throws Exception {
        for (int i = 0; i < FIELDS.length; i++) {
            JTextField field = shown(FIELDS[i]);
            String value = values[i];
            SwingUtilities.invokeAndWait(() -> field.setText(value));
        }
    }

    /**
     * Waiting for doClick lets callers read results at once; the button is returned so a caller
     * can check it afterwards.
     */
    private static Component click(String name) throws Exception {
        AbstractButton button = shown(name);
        SwingUtilities.invokeAndWait(button::doClick);
        return button;
    }

    /**
     * Any component that is neither a label nor a text field is cast to a button, so other types
     * fail with ClassCastException.
     */
    private static String text(String name) throws Exception {
        Component c = shown(name);
        return c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextField ? ((JTextField) c).getText() : ((AbstractButton) c).getText();
    }

    /** The component of that name in a showing window or its menus, waited for up to ten seconds. */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T shown(String name) throws InterruptedException {
        return (T) shown(w -> find(w, name));
    }

    /**
     * Makes 100 passes with a 100 ms sleep after each and then fails; hidden windows are skipped,
     * so disposed dialogs are never matched.
     */
    private static <T> T shown(Function<Window, T> lookup) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? lookup.apply(w) : null;
                if (found != null) {
                    return found;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not shown");
    }

    /**
     * Depth-first search starting with c itself; a JMenu keeps its items in its popup, so
     * getMenuComponents is used to reach them.
     */
    private static Component find(Container c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            Component found = child instanceof Container ? find((Container) child, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
