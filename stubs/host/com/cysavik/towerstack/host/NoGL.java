// Host stand-in for the GPU: a GL that draws nothing. Every call answers its type's default, but
// shaders compile and link, objects get names 1, 2, 3... and framebuffers are complete, so libGDX's
// textures, shaders and sprite batches work on it.
package com.cysavik.towerstack.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class NoGL {
	private static int names;

	@SuppressWarnings("unchecked")
	public static <T> T of(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> r = method.getReturnType();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			// Calls such as glGenTextures(int, IntBuffer) return void and so leave their buffer
			// unchanged, unlike GL, which writes new names into it; only single-name calls like
			// glGenTexture() get a name.
			if ((name.startsWith("glCreate") || name.startsWith("glGen")) && r == int.class)
				return ++names;
			if (name.equals("glCheckFramebufferStatus"))
				return GL20.GL_FRAMEBUFFER_COMPLETE;
			if (name.equals("hashCode"))
				return System.identityHashCode(proxy);
			if (name.equals("equals"))
				return proxy == args[0];
			if (r == String.class)
				return "";
			if (r == boolean.class)
				return false;
			if (r == int.class)
				return 0;
			if (r == long.class)
				return 0L;
			if (r == float.class)
				return 0f;
			return null;
		});
	}
}
