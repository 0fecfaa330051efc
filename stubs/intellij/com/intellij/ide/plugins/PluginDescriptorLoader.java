// Stand-in for the IntelliJ Platform.
package com.intellij.ide.plugins;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginDescriptorLoader {
    public static final PluginDescriptorLoader INSTANCE = new PluginDescriptorLoader();

    public final Map<String, String> applicationServices = new LinkedHashMap<>();
    public final Map<String, String> projectServices = new LinkedHashMap<>();
    public final List<String[]> applicationListeners = new ArrayList<>();
    public final List<String[]> projectListeners = new ArrayList<>();
    public final Map<String, List<Map<String, String>>> extensions = new LinkedHashMap<>();

    private PluginDescriptorLoader() {
        try {
            Enumeration<URL> urls = PluginDescriptorLoader.class.getClassLoader().getResources("META-INF/plugin.xml");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    // Only META-INF/plugin.xml files are read here, and xi:include or depends
                    // config files are not followed, while the platform's loader resolves both.
                    read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read plugin.xml", e);
        }
    }

    private void read(Element root) {
        for (Element section : children(root)) {
            switch (section.getTagName()) {
                case "extensions", "actions" -> { // an action is kept as an extension named "action"
                    String ns = section.getAttribute("defaultExtensionNs");
                    // Only direct children are taken, so an action nested in a group is stored
                    // inside the group's entry and never as an action, while the platform
                    // registers nested actions.
                    for (Element extension : children(section)) {
                        Map<String, String> attributes = new LinkedHashMap<>();
                        for (int i = 0; i < extension.getAttributes().getLength(); i++) {
                            Node a = extension.getAttributes().item(i);
                            attributes.put(a.getNodeName(), a.getNodeValue());
                        }
                        String name = ns.isEmpty() ? extension.getTagName() : ns + "." + extension.getTagName();
                        extensions.computeIfAbsent(name, n -> new ArrayList<>()).add(attributes);
                        // Only serviceImplementation is read; the platform also honours
                        // testServiceImplementation and headlessImplementation.
                        String implementation = attributes.get("serviceImplementation");
                        String key = attributes.getOrDefault("serviceInterface", implementation);
                        if (name.equals("com.intellij.applicationService")) applicationServices.put(key, implementation);
                        if (name.equals("com.intellij.projectService")) projectServices.put(key, implementation);
                    }
                }
                case "applicationListeners", "projectListeners" -> {
                    List<String[]> target = section.getTagName().startsWith("application") ? applicationListeners : projectListeners;
                    for (Element listener : children(section)) {
                        target.add(new String[]{listener.getAttribute("class"), listener.getAttribute("topic")});
                    }
                }
                default -> { }
            }
        }
    }

    private static List<Element> children(Element element) {
        List<Element> result = new ArrayList<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) result.add(e);
        }
        return result;
    }

    public static Object instantiate(String className, Object... available) {
        try {
            Class<?> type = Class.forName(className, true, PluginDescriptorLoader.class.getClassLoader());
            Constructor<?> best = null;
            Object[] bestArgs = null;
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                Object[] args = new Object[parameters.length];
                boolean ok = true;
                for (int i = 0; i < parameters.length && ok; i++) {
                    ok = false;
                    for (Object candidate : available) {
                        if (parameters[i].isInstance(candidate)) {
                            args[i] = candidate;
                            ok = true;
                            break;
                        }
                    }
                }
                if (ok && (best == null || parameters.length > bestArgs.length)) {
                    best = constructor;
                    bestArgs = args;
                }
            }
            if (best == null) throw new IllegalStateException("No usable constructor in " + className);
            best.setAccessible(true);
            return best.newInstance(bestArgs);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
