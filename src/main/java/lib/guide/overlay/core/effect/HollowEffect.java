package lib.guide.overlay.core.effect;

/**
 * Effect drawn on a hollow (HollowInfo.effect). Nothing sets or reads one yet.
 */
public interface HollowEffect {
}
