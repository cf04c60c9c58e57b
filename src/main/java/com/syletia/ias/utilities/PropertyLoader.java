/*
 * Reads a .properties resource through this class's class loader, turning a dotted name into a
 * resource path.
 */
package com.syletia.ias.utilities;

import java.io.InputStream;
import java.util.Properties;

/**
 * Loads a properties file from the class path.
 */
public class PropertyLoader {

    // the properties of the class-path resource of that dotted name, with ".properties" added
    public static Properties loadProperties(String name) throws Exception {
        // For example, "a.b.config" becomes "a/b/config.properties".
        String resourceName = name.replace('.', '/') + ".properties";
        InputStream in = PropertyLoader.class.getClassLoader().getResourceAsStream(resourceName);
        if (null == in) {
            // A missing resource fails at once instead of returning empty properties.
            throw new IllegalArgumentException("Could not find the resource " + resourceName + " on the class path.");
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
        } finally {
            // The stream is closed even when load throws.
            in.close();
        }
        return properties;
    }
}
