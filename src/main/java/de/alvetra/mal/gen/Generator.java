/*
 * Supplies the Params for one run, from dialogs or from arguments.
 */
package de.alvetra.mal.gen;

@FunctionalInterface
public interface Generator {
    Params generateParams();
}
