/*
 * Test-only implementation of PessoaService on top of CrudService, active when the test profile is
 * on and neither standalone nor cloud is. Saves convert the DTO to an entity with ProtocoloMapper,
 * persist it through the inherited repository and map the result back. The two external variants
 * take the nested pessoa from a process or interested-party DTO and reuse savePessoa. Lookups by
 * CPF/CNPJ go straight to repository queries.
 */
package br.com.ralronex.protocolo.service.stub;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.protocolo.domain.Pessoa;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.PessoaDTO;
import br.com.ralronex.protocolo.dto.ProcessoDTO;
import br.com.ralronex.protocolo.dto.ProcessoInteressadoDTO;
import br.com.ralronex.protocolo.repository.PessoaRepository;
import br.com.ralronex.protocolo.service.PessoaService;

import java.util.List;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Profile("test & !standalone & !cloud")
@Service
public class PessoaServiceStub extends CrudService<Pessoa, Long> implements PessoaService {

    private final ProtocoloMapper protocoloMapper;

    public PessoaServiceStub(ProtocoloMapper protocoloMapper) {
        this.protocoloMapper = protocoloMapper;
    }

    @Override
    public PessoaRepository getPessoas() {
        // The cast requires the repository held by CrudService to be a PessoaRepository; any other
        // type fails with ClassCastException.
        return (PessoaRepository) getRepository();
    }

    @Override
    public PessoaDTO savePessoa(PessoaDTO pessoaDTO) {

        Pessoa pessoa = protocoloMapper.toPessoa(pessoaDTO);
        // The object returned by save is mapped back, rather than the input, so the DTO reflects
        // the persisted entity.
        return protocoloMapper.toPessoaDTO(getPessoas().save(pessoa));
    }

    
    @Override
    public PessoaDTO savePessoaProcessoExterno(ProcessoDTO processoDTO){
        return savePessoa(processoDTO.getPessoa());
    }

    @Override
    public PessoaDTO savePessoaProcessoInteressadoExterno(ProcessoInteressadoDTO interessadoDTO){
        return savePessoa(interessadoDTO.getPessoa());
    }

    @Override
    public List<Pessoa> getPessoaDuplicateByCpfCnpj(String cnpjCpf) {
        return getPessoas().findAllBycnpjCpf(cnpjCpf);
    }

    @Override
    public List<Pessoa> getPessoaByCnpjCpfOrderById(String cnpjCpf) {
        return getPessoas().findAllByCnpjCpfOrderById(cnpjCpf);
    }

    @Override
    public List<Pessoa> findAllByAtivoIsTrueAndCnpjCpfOrderById(String cnpjCpf) {
        return getPessoas().findAllByAtivoIsTrueAndCnpjCpfOrderById(cnpjCpf);
    }


}
