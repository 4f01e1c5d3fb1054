package com.allevan;

/**
 * Only the type of Accueil2's imageLoader field, which is never assigned.
 */
public class ImageLoaderFond {
}
