/*
 * Checks that ArgsGenerator turns long or short command-line flags into Params, and that it fails
 * on missing or invalid input with the exception types shown here.
 */
package de.alvetra.mal.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ArgsGeneratorTest {

    @Test
    void readsLongAndShortFlags() {
        // Type matching ignores case: Manga and ANIME both map to their enum constants.
        final Params longFlags = new ArgsGenerator("--name", "alice", "--type", "Manga", "--outfile", "out.css")
                .generateParams();
        assertEquals("alice", longFlags.name);
        assertEquals(Params.Type.MANGA, longFlags.type);
        assertEquals("out.css", longFlags.outfile);
        final Params shortFlags = new ArgsGenerator("-n", "bob", "-t", "ANIME", "-f", "a.css").generateParams();
        assertEquals("bob", shortFlags.name);
        assertEquals(Params.Type.ANIME, shortFlags.type);
        assertEquals("a.css", shortFlags.outfile);
    }

    @Test
    void rejectsMissingOrBadArguments() {
        // Each missing required flag has its own message, and name is reported even though type
        // was given.
        assertEquals("--name or -n must be given", assertThrows(IllegalArgumentException.class,
                () -> new ArgsGenerator("-t", "anime").generateParams()).getMessage());
        assertEquals("--type or -t must be given", assertThrows(IllegalArgumentException.class,
                () -> new ArgsGenerator("-n", "alice").generateParams()).getMessage());
        // A type that is no Params.Type constant also throws IllegalArgumentException; its message
        // is not checked.
        assertThrows(IllegalArgumentException.class,
                () -> new ArgsGenerator("-n", "alice", "-t", "novel").generateParams());
        // A flag at the end with no value after it runs past the array instead of being reported
        // as missing.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new ArgsGenerator("-t", "anime", "-n").generateParams());
    }
}
