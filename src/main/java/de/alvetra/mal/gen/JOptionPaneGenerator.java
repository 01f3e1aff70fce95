/*
 * Collects the username and list type through two modal dialogs and returns Params without an
 * outfile, so the default target name applies.
 */
package de.alvetra.mal.gen;

import javax.swing.JOptionPane;

public class JOptionPaneGenerator implements Generator {

    @Override
    public Params generateParams() {
        // Cancelling this dialog yields a null name; stop before asking for the type.
        final String name = JOptionPane.showInputDialog("username");
        if (name == null) {
            throw new RuntimeException("canceled");
        }
        final Object[] types = Params.Type.values();
        // The returned index follows values() order, which the buttons show, and closing the
        // dialog returns -1.
        final int typeIndex = JOptionPane.showOptionDialog(null, "type", "type", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, types, Params.Type.ANIME);
        if (typeIndex < 0) {
            throw new RuntimeException("canceled");
        }
        final Params.Type type = Params.Type.values()[typeIndex];
        return new Params(name, type);
    }

}
