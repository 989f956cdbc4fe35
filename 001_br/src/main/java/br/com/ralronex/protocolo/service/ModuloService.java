/*
 * Loads the protocol module by its fixed id and fails instead of returning null when it is
 * missing.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.domain.Modulo;
import br.com.ralronex.protocolo.repository.ModuloRepository;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModuloService {

    private static final String NOT_FOUND = "Não foi possível encontrar o módulo do PROTOCOLO";
    /**
     * Key passed to findOne to fetch the protocol module.
     */
    private static final String MODULO_PROTOCOLO = "4";

    private final ModuloRepository moduloRepository;

    @Autowired
    public ModuloService(final ModuloRepository moduloRepository) {
        this.moduloRepository = moduloRepository;
    }

    public Modulo getModuloProtocoloOrThrow() {
        Modulo modulo = moduloRepository.findOne(MODULO_PROTOCOLO);
        // A null result becomes an IllegalStateException with the NOT_FOUND message.
        return Optional.ofNullable(modulo).orElseThrow(() -> new IllegalStateException(NOT_FOUND));
    }
}
