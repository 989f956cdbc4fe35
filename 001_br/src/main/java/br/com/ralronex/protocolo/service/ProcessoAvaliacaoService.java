/*
 * Passes a user's evaluation of a process to the Processo entity's own avaliar method inside a
 * transaction and returns its result.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Processo;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProcessoAvaliacaoService {

	@Transactional
	public Processo avaliarProcesso(String usuario, Processo processo) {
		return processo.avaliar(usuario);
	}

}
