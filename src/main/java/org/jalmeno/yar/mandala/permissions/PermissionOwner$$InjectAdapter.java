/*
 * Dagger binding that builds a PermissionOwner with its no-argument constructor, marked as a
 * singleton.
 */
package org.jalmeno.yar.mandala.permissions;

import dagger.internal.Binding;

public final class PermissionOwner$$InjectAdapter extends Binding<PermissionOwner> {
	public PermissionOwner$$InjectAdapter() {
		super("org.jalmeno.yar.mandala.permissions.PermissionOwner", "members/org.jalmeno.yar.mandala.permissions.PermissionOwner", true, PermissionOwner.class);
	}

	@Override
	public PermissionOwner get() {
		return new PermissionOwner();
	}
}
