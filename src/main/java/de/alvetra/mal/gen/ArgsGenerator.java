/*
 * Turns command-line flags into Params: --name/-n, --type/-t and --outfile/-f each take the
 * following argument as their value, and name and type are required.
 */
package de.alvetra.mal.gen;

import java.util.Arrays;
import java.util.Locale;

public class ArgsGenerator implements Generator {
    private final String[] args;

    public ArgsGenerator(final String... args) {
        this.args = Arrays.copyOf(args, args.length); // clone
    }

    @Override
    public Params generateParams() {
        String name = null;
        String outfile = null;
        Params.Type type = null;
        // Unknown arguments are skipped and a repeated flag keeps its last value; ++i consumes a
        // flag's value, so a flag given last throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i++) {
            final String arg = args[i];
            if ("--name".equals(arg) || "-n".equals(arg)) {
                name = args[++i];
            } else if ("--type".equals(arg) || "-t".equals(arg)) {
                final String sType = args[++i];
                // Matching ignores case, so "manga" gives MANGA, and valueOf throws
                // IllegalArgumentException for any other word.
                type = Params.Type.valueOf(sType.toUpperCase(Locale.ROOT));
            } else if ("--outfile".equals(arg) || "-f".equals(arg)) {
                outfile = args[++i];
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("--name or -n must be given");
        }
        if (type == null) {
            throw new IllegalArgumentException("--type or -t must be given");
        }
        return new Params(name, type, outfile);
    }

}
