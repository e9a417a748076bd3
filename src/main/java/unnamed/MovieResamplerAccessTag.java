package unnamed;

/**
 * Tag type of MovieResamplerTask's public constructor; callers pass null.
 */
public class MovieResamplerAccessTag {
}
