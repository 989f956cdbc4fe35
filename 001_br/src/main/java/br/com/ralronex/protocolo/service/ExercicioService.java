package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.web.request.ContextHolder;

import java.time.LocalDate;

import org.springframework.stereotype.Service;

@Service
public class ExercicioService {

	/**
	 * Obtém o exercício atual da transação caso esteja identificado no Header, ou a data atual caso não
	 * esteja identificado.
	 *
	 * @return {@link long}
	 */
	public long getExercicioAtual() {
		long exercicio = ContextHolder.getHeaderValueExercicio().intValue();

		if (exercicio != 0) {
			return exercicio;
		}
		return LocalDate.now().getYear();
	}

}
