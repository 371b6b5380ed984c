/*
 * Stores the Spring ApplicationContext in a static field once Spring injects it, so static code
 * can look beans up by name. It also lazily loads the classpath properties file into a cached map
 * of trimmed string values.
 */
package com.torderio.gmap.context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Spring上下文与环境配置(gmap.properties)的入口; 作为Spring bean登记后才能取bean.
 */
public class ApplusContext extends AbstractContext implements ApplicationContextAware {

    private static final String CONFIG_FILE = "gmap.properties";

    private static ApplicationContext applicationContext;

    private static Map<String, String> environmentConfig;

    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static Object getBean(String name) {
        // Works only after Spring has called setApplicationContext; until then the static field is
        // null.
        return applicationContext.getBean(name);
    }

    /**
     * Synchronized so the map is built once, and every later call returns the same cached map.
     */
    public static synchronized Map<String, String> getEnvironmentConfig() {
        if (environmentConfig == null) {
            Properties props = new Properties();
            InputStream in = ApplusContext.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
            try {
                // A missing resource leaves the properties empty, so the result is an empty map
                // rather than an error.
                if (in != null) {
                    props.load(in);
                    in.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            Map<String, String> config = new HashMap<String, String>();
            for (String key : props.stringPropertyNames()) {
                // Trailing whitespace, which Properties keeps, is stripped from each value here.
                config.put(key, props.getProperty(key).trim());
            }
            environmentConfig = config;
        }
        return environmentConfig;
    }
}
