package telmenex;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class TelmeNexApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        show(new TelmeNexView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override
    protected void configureWindow(java.awt.Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of TelmeNexApp
     */
    public static TelmeNexApp getApplication() {
        return Application.getInstance(TelmeNexApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(TelmeNexApp.class, args);
    }
    
    // Error mean square weighted by the degrees of freedom of each source.
    static float cuadrado_medio_error(float b, float t, float e, float cmb, float cme){
        // Weighted average of the two mean squares: the block mean square counts b times and the
        // error mean square counts t + e times. Example: b=3, t=4, e=12, cmb=10, cme=2 gives (30 +
        // 32) / 19 ≈ 3.26. If b + t + e is 0, float division yields NaN or Infinity; no exception
        // is thrown.
        return ((b * cmb) + ((t + e) * cme)) / (b + t + e);
    }
    // Relative efficiency as a percentage, corrected for degrees of freedom.
    static float eficiencia_relativa(float f1, float f2, float cmde, float cme){
        // The (f1+1)(f2+3)/((f2+1)(f1+3)) factor corrects for differing degrees of freedom.
        // Example: f1=12, f2=15, cmde=3.26, cme=2 gives 13*18*3.26 / (16*15*2) * 100 ≈ 158.9. A
        // cme of 0 gives Infinity or NaN, not an exception.
        return ((f1 + 1) * (f2 + 3) * cmde) / (((f2 + 1) * (f1 + 3) * cme)) * 100;
    }
}
