/*
 * Row projection carrying a category's id, description and account number.
 */
package br.com.ralronex.adm.patrimonio.domain.interfaces;

public interface CategoriaEConta {
	String getId();
	String getDescricao();
	String getConta();
}
