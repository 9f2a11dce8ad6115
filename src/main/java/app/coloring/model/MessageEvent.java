package app.coloring.model;

/**
 * Event bus message.
 */
public class MessageEvent {
}
