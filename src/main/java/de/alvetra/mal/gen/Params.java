/*
 * Immutable holder of the username, list type and optional output path; the two-argument
 * constructor leaves outfile null.
 */
package de.alvetra.mal.gen;

public class Params {
    public final String name;
    public final Type type;
    public final String outfile;

    public Params(final String name, final Type type) {
        this(name, type, null);
    }

    public Params(final String name, final Type type, final String outfile) {
        this.name = name;
        this.type = type;
        this.outfile = outfile;
    }

    public enum Type {
        ANIME, MANGA
    }
}
