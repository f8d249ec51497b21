/*
 * Dagger binding that builds an ApiService by asking the linker for its three constructor
 * dependencies: the api, the Otto bus and the Android context. attach must run before get, because
 * get reads the bindings that attach fills in. getDependencies reports the same three bindings so
 * the graph links them first.
 */
package com.evmerix.android.api;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that builds an ApiService from its constructor dependencies
 */
public final class ApiService$$InjectAdapter extends Binding<ApiService>  {
  private Binding<OomphApi> api;
  private Binding<Bus> bus;
  private Binding<Context> c;

  public ApiService$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // ApiService.
    super("com.evmerix.android.api.ApiService", "members/com.evmerix.android.api.ApiService", false, com.evmerix.android.api.ApiService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    api = (Binding<OomphApi>) linker.requestBinding("com.evmerix.android.api.OomphApi", com.evmerix.android.api.ApiService.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.evmerix.android.api.ApiService.class, getClass().getClassLoader());
    c = (Binding<Context>) linker.requestBinding("android.content.Context", com.evmerix.android.api.ApiService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(api);
    getBindings.add(bus);
    getBindings.add(c);
  }

  @Override
  public ApiService get() {
    // The argument order must match the ApiService constructor: api, bus, then context.
    ApiService result = new ApiService(api.get(), bus.get(), c.get());
    return result;
  }

}
