/*
 * Manages the interested parties of a process, each stored under a composite key made of the
 * process key plus a sequential code. Listing, creation and deletion all rebuild the process key
 * from the same request params through createProcesso, so every call must supply entity, type,
 * number and year. The class-level read-only transaction covers listing, while create and
 * deleteById declare their own writable transactions.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.protocolo.converter.ProcessoInteressadoDTOConverter;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.ProcessoInteressado;
import br.com.ralronex.protocolo.domain.ProcessoInteressadoPK;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoParticipante;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.dto.params.ProcessoInteressadoParams;
import br.com.ralronex.protocolo.repository.ProcessoInteressadoRepository;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@AllArgsConstructor
public class ProcessoInteressadoService {

    private final ProcessoInteressadoRepository repository;

    /**
     * A new converter is built for each element, and the two true flags are passed the same way as
     * in create, so both methods return DTOs of the same shape.
     */
    public List<ProcessoInteressadoDTO> findByProcesso(ProcessoInteressadoParams params) {
        return repository.findByProcessoId(createProcesso(params)).stream()
                .map(pi -> new ProcessoInteressadoDTOConverter().to(pi, true, true))
                .collect(Collectors.toList());
    }

    @Transactional
    public ProcessoInteressadoDTO create(ProcessoInteressadoParams params, ProcessoInteressadoDTO dto) {
        ProcessoPK processoPK = createProcesso(params);
        // The next code is the highest existing code for this process plus one. For example, codes
        // 1, 2 and 5 give 6, so gaps are never reused. A process with no parties falls back to 0
        // and gets code 1.
        Long maxCodigo = repository.findByProcessoId(processoPK).stream()
                .mapToLong(e -> e.getId().getCodigo())
                .max()
                .orElse(0);
        ProcessoInteressado processoInteressado = new ProcessoInteressado();
        // The pre-increment makes the stored code max + 1 rather than the max itself.
        processoInteressado.setId(ProcessoInteressadoPK.of(processoPK, ++maxCodigo));
        // Only the ids are read from the nested DTOs, and bare references are built from them. The
        // DTO's pessoa and tipoParticipante must therefore be non-null.
        processoInteressado.setPessoa(Pessoa.of(dto.getPessoa().getId()));
        processoInteressado.setTipoParticipante(TipoParticipante.of(dto.getTipoParticipante().getId()));
        // saveAndFlush pushes the insert to the database before the saved entity is converted for
        // the response.
        ProcessoInteressado processoInteressadoSaved = repository.saveAndFlush(processoInteressado);
        return new ProcessoInteressadoDTOConverter().to(processoInteressadoSaved, true, true);
    }

    @Transactional
    public void deleteById(ProcessoInteressadoParams params) {
        // The full key is the process key from params plus params.getCodigo(), which must name the
        // party code to remove.
        ProcessoInteressadoPK processoInteressadoPK = ProcessoInteressadoPK.of(createProcesso(params), params.getCodigo());
        repository.deleteById(processoInteressadoPK);
    }

    /**
     * Builds the four-part process key (entity, process type, number, year) from the request
     * params. All three public methods depend on it.
     */
    protected ProcessoPK createProcesso(ProcessoInteressadoParams params) {
        return ProcessoPK.of(
                Entidade.of(params.getEntidade()),
                TipoProcesso.of(params.getTipo()),
                params.getNumero(),
                params.getAno());
    }
}
