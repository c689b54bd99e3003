/*
 * Keeps the key string "IsFirstUse" in one constant that other code can reference.
 */
package fr.tallano.nobile.datas;

public class PrefKeys
{
	public static final String isFirstUse = "IsFirstUse";
}
