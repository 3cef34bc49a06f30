package com.vaadin.addons.build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Build only: given to the GWT compiler's JVM as -Djava.system.class.loader so
 * that GWT 2.3 and 2.7 run on JDK 9 and later.
 * <ul>
 * <li>GWT reads the classpath from the URLClassLoaders on the context class
 * loader's chain, and the JDK's application class loader is none: this one is
 * a URLClassLoader over java.class.path.</li>
 * <li>GWT lists the JRE's packages from the jar that holds
 * java/lang/Object.class, which is no jar since JDK 9: this one answers with an
 * entry of a jar written here, holding an entry per package of the boot
 * layer.</li>
 * </ul>
 */
public class GwtClassLoader extends URLClassLoader {

	private static final String OBJECT = "java/lang/Object.class";

	private URL jreIndex;

	public GwtClassLoader(ClassLoader parent) {
		// The JVM passes the default application loader as parent when this class is named by
		// java.system.class.loader.
		super(classPath(), parent);
	}

	private static URL[] classPath() {
		// Each path entry becomes a file URL; an empty class path gives one entry for the current
		// directory.
		String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[paths.length];
		try {
			for (int i = 0; i < paths.length; i++)
				urls[i] = new File(paths[i]).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
		return urls;
	}

	@Override
	public URL getResource(String name) {
		// Only the exact name of Object's class file is redirected; every other name goes to the
		// class path.
		return OBJECT.equals(name) ? jreIndex() : super.getResource(name);
	}

	/**
	 * Synchronized, so concurrent first lookups write a single jar.
	 */
	private synchronized URL jreIndex() {
		if (jreIndex == null) {
			try {
				File jar = File.createTempFile("jre-index", ".jar");
				// The temporary jar is removed when the JVM exits.
				jar.deleteOnExit();
				try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
					// Object's entry is written so that the returned URL names an entry that
					// exists.
					out.putNextEntry(new JarEntry(OBJECT));
					for (Module module : ModuleLayer.boot().modules())
						for (String pkg : module.getPackages())
							out.putNextEntry(new JarEntry(pkg.replace('.', '/') + "/package-info.class"));
				}
				// Gives a URL of the form jar:file:/…/jre-index….jar!/java/lang/Object.class, from
				// which the jar's path can be read.
				jreIndex = new URL("jar:" + jar.toURI() + "!/" + OBJECT);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return jreIndex;
	}
}
