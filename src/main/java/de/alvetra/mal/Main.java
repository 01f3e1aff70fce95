/*
 * Downloads a user's list as XML, transforms it with a bundled XSLT stylesheet picked by list
 * type, and writes the output to a CSS file. main first obtains Params, then derives the source
 * URL, the stylesheet resource and the target file from them, printing each. Only then does it
 * open the target and stream the transform into it. The stylesheet is compiled before the XML is
 * fetched, so a broken stylesheet fails without any network read.
 */
package de.alvetra.mal;

import de.alvetra.mal.gen.ArgsGenerator;
import de.alvetra.mal.gen.Generator;
import de.alvetra.mal.gen.JOptionPaneGenerator;
import de.alvetra.mal.gen.Params;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

@SuppressWarnings("PMD.SystemPrintln")
public class Main {

    /**
     * The server part is the system property mal.server (default https://myanimelist.net), so a run
     * can read from a stand-in.
     * String.replace fills the literal ${user} and ${type} tokens in getRealUrl; ${type} becomes
     * the lowercased enum name, e.g. MANGA gives "manga".
     */
    private static final String baseUrl = System.getProperty("mal.server", "https://myanimelist.net")
            + "/malappinfo.php?u=${user}&status=all&type=${type}";

    public static void main(final String... args) throws IOException {
        final Params params = getParams(args);
        final URL realUrl = getRealUrl(params);
        System.out.printf("Read from: %s%n", realUrl);
        final URL xsltUrl = getXsltUrl(params);
        System.out.printf("Using xslt: %s%n", xsltUrl);
        final File targetFile = getTargetFile(params);
        System.out.printf("Target file: %s%n", targetFile);
        // Creating the stream truncates an existing file, and try-with-resources closes it even
        // when transform throws.
        try (final OutputStream target = new FileOutputStream(targetFile);) {
            transform(realUrl, xsltUrl, target);
        }
    }

    private static Params getParams(final String... args) {
        final Generator generator;
        // No arguments means interactive dialogs, while any argument at all selects parsing, so a
        // run with only unknown flags fails for a missing name.
        if (args.length == 0) {
            generator = new JOptionPaneGenerator();
        } else {
            generator = new ArgsGenerator(args);
        }
        return generator.generateParams();
    }

    private static URL getRealUrl(final Params params) throws IOException {
        // For example, name bob and type MANGA give a query ending u=bob&status=all&type=manga,
        // and Locale.ROOT keeps the lowercasing independent of the default locale.
        final String realUrl = baseUrl.replace("${user}", params.name)
                .replace("${type}", params.type.name().toLowerCase(Locale.ROOT));
        return new URL(realUrl);
    }

    private static URL getXsltUrl(final Params params) {
        @SuppressWarnings("all")
        final String resName;
        // Every type other than ANIME, here MANGA, takes the manga stylesheet.
        if (params.type == Params.Type.ANIME) {
            resName = "axml2css.xsl";
        } else {
            resName = "mxml2css.xsl";
        }
        // The bare resource name resolves in this class's package on the classpath, and
        // getResource returns null if it is absent.
        return Main.class.getResource(resName); // NOPMD
    }

    private static File getTargetFile(final Params params) {
        String target = params.outfile;
        // Only an unset outfile gets a per-type default, and the dialog path never sets one; a
        // relative name resolves against the working directory.
        if (target == null) {
            if (params.type == Params.Type.ANIME) {
                target = "malCover_new.css";
            } else {
                target = "mmlCover_new.css";
            }
        }
        return new File(target);
    }

    private static void transform(final URL realUrl, final URL xsltUrl, final OutputStream target)
            throws IOException {
        try (InputStream xsltStream = xsltUrl.openStream();) {
            final TransformerFactory factory = TransformerFactory.newInstance();
            // the transformed XML comes from the network, so external DTDs are not resolved
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            final Transformer transformer = factory.newTransformer(new StreamSource(xsltStream));
            try (InputStream xmlStream = realUrl.openStream()) {
                transformer.transform(new StreamSource(xmlStream), new StreamResult(target));
            }
        } catch (final TransformerException | TransformerFactoryConfigurationError ex) {
            // Configuration and transform failures are rethrown unchecked, while an IOException
            // from opening or reading the streams propagates as declared.
            throw new RuntimeException(ex);
        }
    }

}
