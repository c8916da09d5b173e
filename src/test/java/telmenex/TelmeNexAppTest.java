/*
 * Checks two static formulas of TelmeNexApp against fixed inputs, the first to within 1e-5 and the
 * second to within 0.05.
 */
package telmenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TelmeNexAppTest {

    @Test
    public void formulasGiveTheWorkedExamplesOfTheirComments() {
        assertEquals(62f / 19, TelmeNexApp.cuadrado_medio_error(3, 4, 12, 10, 2), 1e-5);
        assertEquals(158.9, TelmeNexApp.eficiencia_relativa(12, 15, 3.26f, 2), 0.05);
    }
}
