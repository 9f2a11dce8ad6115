package app.coloring.model;

/**
 * One cell of the parental-gate keypad; empty text is a blank cell.
 */
public class KeypadItem {
    public String text;

    public KeypadItem(String text) {
        // The text is stored as given, so a null stays null.
        this.text = text;
    }
}
